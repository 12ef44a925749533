package de.elnonix.pocketliga.widgets;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsAdapter;
import android.widget.TextView;

import com.android.internal.widget.IRemoteViewsFactory;

import de.elnonix.pocketliga.Host;
import de.elnonix.pocketliga.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's part around the app's widgets, as AppWidgetService and a launcher do it: binding a widget id
 * (first update broadcast), the configure activity, and the collection list, whose RemoteViewsService the host binds
 * and asks on a binder thread (Robolectric's RemoteViewsAdapter never calls onDataSetChanged).
 */
final class WidgetHost {

	static final String NEWS_FETCHED = "de.elnonix.pocketliga.widgets.NewsWidgetProvider.NEWS_FETCHED";
	static final String MATCHES_FETCHED = "de.elnonix.pocketliga.widgets.MatchesWidgetProvider.MATCHES_FETCHED";

	final Context app = RuntimeEnvironment.getApplication();
	final AppWidgetManager manager = AppWidgetManager.getInstance(app);
	final ShadowAppWidgetManager shadow = shadowOf(manager);

	/** Binds the widget and shows its initial layout; the system's first update runs until its data is fetched. */
	void bind(int id, Class<? extends AppWidgetProvider> provider, String fetched) {
		ComponentName component = new ComponentName(app, provider);
		shadow.bindAppWidgetId(id, component);
		manager.updateAppWidget(id, new RemoteViews(app.getPackageName(), R.layout.layout_widget));
		awaitBroadcast(fetched, id, () -> app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.setComponent(component).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id})));
	}

	/** The launcher opens the provider's configure activity for the new widget id. */
	<T extends Activity> T configure(int id, Class<T> activity) {
		return Robolectric.buildActivity(activity, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
	}

	/** Runs the action, then idles until the app has sent the given broadcast for the widget once more and it is delivered. */
	void awaitBroadcast(String action, int id, Runnable trigger) {
		int before = sent(action, id);
		trigger.run();
		assertTrue(action, Host.idleUntil(() -> sent(action, id) > before, 20000));
		Host.settle(100);
	}

	int sent(String action, int id) {
		int count = 0;
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			count += action.equals(intent.getAction()) && intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0) == id ? 1 : 0;
		}
		return count;
	}

	/** The widget as the launcher shows it now. */
	View view(int id) {
		return shadow.getViewFor(id);
	}

	/** The widget redrawn from its last RemoteViews, its list filled from the app's RemoteViewsService and laid out. */
	ListView list(int id) throws Exception {
		shadow.reconstructWidgetViewAsIfPhoneWasRotated(id);
		ListView list = view(id).findViewById(R.id.widget_content_list);
		Intent intent = ((RemoteViewsAdapter) list.getAdapter()).getRemoteViewsServiceIntent();
		IRemoteViewsFactory factory = IRemoteViewsFactory.Stub.asInterface(
				Robolectric.buildService(WidgetRemoteViewsService.class, intent).create().get().onBind(intent));
		List<RemoteViews> rows = new ArrayList<>();
		List<Long> ids = new ArrayList<>();
		Exception[] failure = new Exception[1];
		Thread binder = new Thread(() -> {
			try {
				factory.onDataSetChanged();
				for (int i = 0; i < factory.getCount(); i++) {
					rows.add(factory.getViewAt(i));
					ids.add(factory.getItemId(i));
				}
				factory.onDestroy(intent);
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		// The service hands a factory's exception to the default handler, which ends the app's process on a device.
		Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failure[0] = new Exception(e));
		binder.start();
		try {
			while (binder.isAlive()) {
				shadowOf(Looper.getMainLooper()).idle();
				binder.join(10);
			}
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(system);
		}
		if (failure[0] != null) {
			throw failure[0];
		}
		list.setAdapter(new BaseAdapter() {
			public int getCount() {
				return rows.size();
			}

			public Object getItem(int position) {
				return rows.get(position);
			}

			public long getItemId(int position) {
				return ids.get(position);
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				return rows.get(position).apply(parent.getContext(), parent);
			}
		});
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		return list;
	}

	/** The texts of each row, "|"-joined. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(texts(list.getChildAt(i)));
		}
		return rows;
	}

	/** A tap on a list row: the launcher fills the row's intent into the list's template and sends it. */
	static void tap(ListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
	}

	static String texts(View view) {
		StringBuilder texts = new StringBuilder();
		collect(view, texts);
		return texts.toString();
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(texts.length() > 0 ? "|" : "").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
