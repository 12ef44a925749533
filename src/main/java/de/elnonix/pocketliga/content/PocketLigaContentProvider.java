/*
 * Exposes every entity table through an OrmLite content provider backed by PocketLigaDatabase.
 * getEntityClasses is a shared list: both the URI matchers here and the database's table creation
 * and dropping walk over it. It returns a new list on each call. onCreate registers three URI
 * patterns per entity with consecutive codes.
 */
package de.elnonix.pocketliga.content;

import com.google.common.collect.Lists;
import com.tojc.ormlite.android.OrmLiteSimpleContentProvider;
import com.tojc.ormlite.android.framework.MatcherController;
import com.tojc.ormlite.android.framework.MimeTypeVnd;

import de.elnonix.pocketliga.c2dm.C2DMManager;
import de.elnonix.pocketliga.entities.CardObject;
import de.elnonix.pocketliga.entities.ChartObject;
import de.elnonix.pocketliga.entities.CompetitionTeam;
import de.elnonix.pocketliga.entities.ContractObject;
import de.elnonix.pocketliga.entities.DBNewsObject;
import de.elnonix.pocketliga.entities.GoalObject;
import de.elnonix.pocketliga.entities.LeagueObject;
import de.elnonix.pocketliga.entities.LineUpObject;
import de.elnonix.pocketliga.entities.MatchDayObject;
import de.elnonix.pocketliga.entities.MatchesToday;
import de.elnonix.pocketliga.entities.PhraseObject;
import de.elnonix.pocketliga.entities.PlayerObject;
import de.elnonix.pocketliga.entities.RefereeObject;
import de.elnonix.pocketliga.entities.SubstitutionObject;
import de.elnonix.pocketliga.entities.TeamObject;
import de.elnonix.pocketliga.entities.TopScorerObject;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PocketLigaContentProvider extends OrmLiteSimpleContentProvider<PocketLigaDatabase> {
    private static final Logger LOG = LoggerFactory.getLogger(PocketLigaContentProvider.class.getSimpleName());

    /**
     * Order matters: matcher codes are assigned in this order, so inserting a class shifts the
     * codes of every later class, and a class missing here gets neither a table nor URIs.
     */
    public static List<Class<?>> getEntityClasses() {
        return Lists.newArrayList(new Class<?>[] {
                C2DMManager.SubscriptionMatch.class,
                C2DMManager.SubscriptionTeam.class,
                CardObject.class,
                ChartObject.class,
                CompetitionTeam.class,
                ContractObject.class,
                GoalObject.class,
                LeagueObject.class,
                LineUpObject.class,
                MatchDayObject.class,
                PhraseObject.class,
                PlayerObject.class,
                SubstitutionObject.class,
                TeamObject.class,
                TopScorerObject.class,
                RefereeObject.class,
                DBNewsObject.class,
                MatchesToday.class,
        });
    }

    @Override
    protected Class<PocketLigaDatabase> getHelperClass() {
        return PocketLigaDatabase.class;
    }

    @Override
    public boolean onCreate() {
        { // prepare supported list: directory, id and wildcard matchers for every entity
            MatcherController matcherController = new MatcherController();
            // Codes start at 1 and each entity takes three. The entity at index k gets 3k+1 for
            // its directory, 3k+2 for a numeric id and 3k+3 for any other path segment, so
            // CardObject at index 2 gets 7, 8 and 9.
            int matcherIndex = 1;
            for (Class<?> entityClass : getEntityClasses()) {
                LOG.info("registering {} in the provider", entityClass.getSimpleName());
                matcherController.add(entityClass, MimeTypeVnd.SubType.DIRECTORY, "", matcherIndex++);
                // In URI matching, # matches a numeric segment and * matches any segment text.
                matcherController.add(entityClass, MimeTypeVnd.SubType.ITEM, "#", matcherIndex++);
                matcherController.add(entityClass, MimeTypeVnd.SubType.ITEM, "*", matcherIndex++);
            }

            setMatcherController(matcherController);
        }

        // Returning true reports the provider as successfully loaded.
        return true;
    }
}
