/*
 * Shows a retained dialog fragment with a rating bar, a message and three buttons (later, never,
 * rate), with every label read from the argument bundle that createInstance fills. Button clicks
 * become RxJava events: later and never each complete their own CompletableSubject, while rate
 * emits the rounded star count and then completes the PublishSubject. Callers attach to these
 * through the subscribeTo methods and receive a Disposable to release. Once the dialog is shown,
 * the rate button is disabled and a rating-bar listener re-enables it while the rating is above
 * zero.
 */
package de.elnonix.fivestarrating.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.elnonix.fivestarrating.R$id;
import de.elnonix.fivestarrating.R$layout;
import de.elnonix.fivestarrating.R$style;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.subjects.PublishSubject;

public class FiveStarRatingDialog extends DialogFragment {

  /**
   * Each key is prefixed with the class simple name so these extras cannot collide with other keys
   * in the same bundle.
   */
  private static final String EXTRA_TITLE_TEXT = FiveStarRatingDialog.class.getSimpleName() + "_title";
  private static final String EXTRA_TEXT = FiveStarRatingDialog.class.getSimpleName() + "_text";
  private static final String EXTRA_LATER_BUTTON_TEXT = FiveStarRatingDialog.class.getSimpleName() + "_later_text";
  private static final String EXTRA_NEVER_BUTTON_TEXT = FiveStarRatingDialog.class.getSimpleName() + "_never_text";
  private static final String EXTRA_NOW_BUTTON_TEXT = FiveStarRatingDialog.class.getSimpleName() + "_now_text";

  /**
   * A CompletableSubject keeps its completion, so an action subscribed after the button was
   * already pressed still runs, right on subscribe.
   */
  private final CompletableSubject laterActionCompletable = CompletableSubject.create();
  private final CompletableSubject neverActionCompletable = CompletableSubject.create();
  /**
   * A PublishSubject does not replay the star count, so a subscriber must attach before the rate
   * button is pressed to receive it.
   */
  private final PublishSubject<Integer> rateActionSubject = PublishSubject.create();

  private RatingBar ratingBar;
  private Unbinder unbinder;
  private DialogInterface.OnClickListener laterButtonClickListener;
  private DialogInterface.OnClickListener neverButtonClickListener;
  private DialogInterface.OnClickListener rateButtonClickListener;

  public static FiveStarRatingDialog createInstance(
      String title,
      String text,
      String laterButtonText,
      String neverButtonText,
      String nowButtonText
  ) {
    // The initial capacity of 5 matches the five strings stored below.
    Bundle bundle = new Bundle(5);
    bundle.putString(EXTRA_TITLE_TEXT, title);
    bundle.putString(EXTRA_TEXT, text);
    bundle.putString(EXTRA_LATER_BUTTON_TEXT, laterButtonText);
    bundle.putString(EXTRA_NEVER_BUTTON_TEXT, neverButtonText);
    bundle.putString(EXTRA_NOW_BUTTON_TEXT, nowButtonText);
    FiveStarRatingDialog fiveStarRatingDialog = new FiveStarRatingDialog();
    fiveStarRatingDialog.setArguments(bundle);
    return fiveStarRatingDialog;
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Setting this before super.onCreate keeps the fragment, and so its subjects and their
    // subscribers, alive across configuration changes.
    setRetainInstance(true);
    super.onCreate(savedInstanceState);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R$style.FiveStarRatingDialog_Dialog);
    final LayoutInflater inflater = getActivity().getLayoutInflater();

    View contentView = inflater.inflate(R$layout.dialog_star_rating, null);
    // Binding is undone in onDestroyView through this unbinder.
    unbinder = ButterKnife.bind(this, contentView);
    ((TextView) contentView.findViewById(R$id.text_dialog_rating))
        .setText(getArguments().getString(EXTRA_TEXT, ""));

    ratingBar = contentView.findViewById(R$id.ratingBar);

    // Neutral maps to "later", positive to "now" (rate) and negative to "never".
    final AlertDialog alertDialog = builder.setView(contentView)
        .setTitle(getArguments().getString(EXTRA_TITLE_TEXT, ""))
        .setNeutralButton(getArguments().getString(EXTRA_LATER_BUTTON_TEXT, ""), getNeutralButtonClickListener())
        .setPositiveButton(getArguments().getString(EXTRA_NOW_BUTTON_TEXT, ""), getPositiveButtonClickListener())
        .setNegativeButton(getArguments().getString(EXTRA_NEVER_BUTTON_TEXT, ""), getNegativeButtonClickListener())
        .create();

    // AlertDialog buttons only exist once the dialog is shown, so enabling the button and wiring
    // the rating bar happen here rather than in onCreateDialog.
    alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialog) {
        disablePositiveButton();
        setRatingBarListener();
      }
    });

    return alertDialog;
  }


  @Override
  public void onDestroyView() {
    unbinder.unbind();

    final Dialog dialog = getDialog();
    // Keep the retained dialog from being dismissed along with its view
    if ((dialog != null) && getRetainInstance()) {
      dialog.setDismissMessage(null);
    }

    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    laterButtonClickListener = null;
    neverButtonClickListener = null;
    rateButtonClickListener = null;
    super.onDestroy();
  }

  /**
   * The action runs when the later button completes the subject; disposing the returned Disposable
   * drops it.
   */
  public Disposable subscribeToLaterButton(Action action) {
    return laterActionCompletable.doOnComplete(action)
        .subscribe();
  }

  public Disposable subscribeToNeverButton(Action action) {
    return neverActionCompletable.doOnComplete(action)
        .subscribe();
  }

  /**
   * The consumer receives the rounded star count once, followed by completion.
   */
  public Disposable subscribeToRateButton(Consumer<Integer> consumer) {
    return rateActionSubject.subscribe(consumer);
  }

  /**
   * Returns 0 before the dialog view exists; otherwise rounds the float rating, e.g. 3.5 becomes 4
   * and 2.4 becomes 2.
   */
  public int getNumberOfRatedStars() {
    if (ratingBar == null) {
      return Math.round(0f);
    } else {
      return Math.round(ratingBar.getRating());
    }
  }

  /**
   * Must only run after the dialog is shown, because getButton is read here; a rating of 0 leaves
   * the button disabled.
   */
  private void disablePositiveButton() {
    AlertDialog alertDialog = (AlertDialog) getDialog();
    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(ratingBar.getRating() > 0);
  }

  /**
   * The dialog is captured once, so the listener always updates the button of the dialog that was
   * shown.
   */
  private void setRatingBarListener() {
    final AlertDialog dialog = (AlertDialog)getDialog();
    ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
      @Override
      public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Positive button is enabled only while a rating is set
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(ratingBar.getRating() > 0);
      }
    });
  }

  /**
   * Uses the stored later listener if one is set; otherwise builds a new one that completes the
   * later subject and closes the dialog.
   */
  private DialogInterface.OnClickListener getNeutralButtonClickListener() {
    if (laterButtonClickListener == null) {
      return new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          laterActionCompletable.onComplete();
          dismiss();
        }
      };
    }

    return laterButtonClickListener;
  }

  /**
   * Uses the stored never listener if one is set; otherwise builds a new one that completes the
   * never subject and closes the dialog.
   */
  private DialogInterface.OnClickListener getNegativeButtonClickListener() {
    if (neverButtonClickListener == null) {
      return new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          neverActionCompletable.onComplete();
          dismiss();
        }
      };
    }

    return neverButtonClickListener;
  }

  /**
   * Uses the stored rate listener if one is set; otherwise builds a new one that reports the
   * rating and closes the dialog.
   */
  private DialogInterface.OnClickListener getPositiveButtonClickListener() {
    if (rateButtonClickListener == null) {
      return new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // The value is sent before onComplete, so subscribers get the count first; after
          // completion the subject accepts no further values.
          rateActionSubject.onNext(getNumberOfRatedStars());
          rateActionSubject.onComplete();
          dismiss();
        }
      };
    }

    return rateButtonClickListener;
  }

}
