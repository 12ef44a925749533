/*
 * Builds a squad list from a "data" object whose keys are roles and whose values are arrays of
 * roster entries. For each entry, createTriplet first builds the TeamObject from currentContract.
 * It then builds the ContractObject, which copies that team's name and id, and the PlayerObject,
 * and bundles the three as a Triplet of contract, player and team. A JsonParseException inside one
 * role's array drops the rest of that role's entries, but other roles are still read. Entries are
 * collected in the order Gson yields the role keys, then in array order within each role.
 */
package de.elnonix.pocketliga.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import de.elnonix.pocketliga.classes.SquadObjectList;
import de.elnonix.pocketliga.entities.ContractObject;
import de.elnonix.pocketliga.entities.PlayerObject;
import de.elnonix.pocketliga.entities.TeamObject;
import de.elnonix.pocketliga.utils.DeserializationUtils;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.javatuples.Triplet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SquadObjectListDeserializer implements JsonDeserializer<SquadObjectList> {

    ///////////////////////////////////////////////////////////////////////////
    // Attributes
    ///////////////////////////////////////////////////////////////////////////

    private static final transient Logger LOG = LoggerFactory.getLogger(SquadObjectListDeserializer
            .class.getSimpleName());

    ///////////////////////////////////////////////////////////////////////////
    // Utility methods
    ///////////////////////////////////////////////////////////////////////////

    private Triplet createTriplet(JsonObject playerMetadata, JsonObject currentContract,
                                  String role, int index) {

        // The team is built first, because the contract copies its name and id.
        final TeamObject team = populateTeamObject(currentContract, role);

        // Triplet order is contract, player, team.
        return Triplet.with(
            populateContractObject(team, playerMetadata, currentContract, role, index),
            populatePlayerObject(playerMetadata),
            team);
    }

    private ContractObject populateContractObject(TeamObject team, JsonObject playerMetadata, JsonObject currentContract,
                                                  String role, int index) {
        ContractObject.Builder builder = new ContractObject.Builder();

        // position, uniformNumber and key are required, and their absence fails the whole role
        // group.
        String position = DeserializationUtils.getOrThrow(playerMetadata, "position").getAsString();
        int uniformNumber = DeserializationUtils.getOrThrow(playerMetadata, "uniformNumber")
                .getAsInt();
        int playerId = DeserializationUtils.getOrThrow(playerMetadata, "key").getAsInt();

        // teamId and clubId both come from the team id. An empty contract leaves both at the team
        // builder's defaults.
        builder.teamName(team.name).teamId(team.id).clubId(team.id).role(role).position(position)
                .uniformNumber(uniformNumber).playerId(playerId);
        // Only the first player of each role gets shouldShowPosition, so index 0 marks the start
        // of a role block.
        builder.shouldShowPosition(index == 0);

        return builder.build();
    }

    private PlayerObject populatePlayerObject(JsonObject playerMetadata) {
        PlayerObject.Builder builder = new PlayerObject.Builder();

        // The "name" and "image" objects are required, but their inner keys are optional.
        JsonObject jsonObject =
                DeserializationUtils.asJsonObjectOrThrow(DeserializationUtils.getOrThrow(playerMetadata, "name"));
        if (jsonObject.has("first")) {
            String firstName = DeserializationUtils.getOrThrow(jsonObject, "first").getAsString();
            builder.firstName(firstName);
        }
        if (jsonObject.has("last")) {
            String lastName = DeserializationUtils.getOrThrow(jsonObject, "last").getAsString();
            builder.lastName(lastName);
        }

        jsonObject =
                DeserializationUtils.asJsonObjectOrThrow(DeserializationUtils.getOrThrow(playerMetadata, "image"));
        if (jsonObject.has("medium")) {
            String urlSmall = DeserializationUtils.getOrThrow(jsonObject, "medium").getAsString();
            builder.imageUrl(urlSmall);
        }
        if (jsonObject.has("large")) {
            String urlLarge = DeserializationUtils.getOrThrow(jsonObject, "large").getAsString();
            builder.imageUrlLarge(urlLarge);
        }
        // Each optional field is set only when present, otherwise the builder default stays. Here
        // "key" is optional, although populateContractObject already requires it.
        if (playerMetadata.has("key")) {
            int id = playerMetadata.get("key").getAsInt();
            builder.id(id);
        }
        if (playerMetadata.has("dateOfBirth")) {
            String dateOfBirth = playerMetadata.get("dateOfBirth").getAsString();
            builder.dateOfBirth(dateOfBirth);
        }
        if (playerMetadata.has("height")) {
            int height = playerMetadata.get("height").getAsInt();
            builder.height(height);
        }
        if (playerMetadata.has("weight")) {
            int weight = playerMetadata.get("weight").getAsInt();
            builder.weight(weight);
        }
        if (playerMetadata.has("playFoot")) {
            String playFoot = playerMetadata.get("playFoot").getAsString();
            builder.playFoot(playFoot);
        }
        if (playerMetadata.has("preferredPosition1")) {
            String prefereredPosition = playerMetadata.get("preferredPosition1").getAsString();
            builder.preferredPosition1(prefereredPosition);
        }
        if (playerMetadata.has("nationality")) {
            // "Unbekannt" is left unset so the builder default stays.
            if (playerMetadata.get("nationality").getAsString().equals("Unbekannt")) {
                // prevent setting nationality to "unknown"
            } else {
                String nationality = playerMetadata.get("nationality").getAsString();
                builder.nationality(nationality);
            }
        }

        return builder.build();
    }

    private TeamObject populateTeamObject(JsonObject currentContract, String role) {
        TeamObject.Builder builder = new TeamObject.Builder();

        // An empty currentContract yields a team with only builder defaults. A non-empty one must
        // hold team.id, team.name and team.emblem.large.
        if (currentContract.entrySet().size() != 0) {
            JsonObject team =
                    DeserializationUtils.asJsonObjectOrThrow(DeserializationUtils.getOrThrow(currentContract, "team"));

            builder.id(DeserializationUtils.getOrThrow(team, "id").getAsLong());
            builder.name(DeserializationUtils.getOrThrow(team, "name").getAsString());
            builder.largeImageUrl(
                    DeserializationUtils.getOrThrow(DeserializationUtils.asJsonObjectOrThrow(
                            DeserializationUtils.getOrThrow(team, "emblem")), "large").getAsString());
        }

        return builder.build();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Interface methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public SquadObjectList deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext
            context) {
        final List<Triplet> entries = new LinkedList<>();

        // get unnamed object
        final JsonObject compressedRosterEntries = DeserializationUtils.asJsonObjectOrThrow(
                DeserializationUtils.
                        getOrThrow(DeserializationUtils.asJsonObjectOrThrow(json), "data"));

        // Each key is passed down as the role of every player in its array.
        for (final Map.Entry<String, JsonElement> players : compressedRosterEntries.entrySet()) {
            try {
                // A role value that is not an array fails here and skips only that role.
                final JsonArray containerList =
                        DeserializationUtils.asJsonArrayOrThrow(players.getValue());
                for (int arrayIterator = 0; arrayIterator < containerList.size(); arrayIterator++) {
                    JsonObject sourceObject =
                            DeserializationUtils.asJsonObjectOrThrow(containerList.get(arrayIterator));
                    JsonObject playerMetadata =
                            DeserializationUtils.asJsonObjectOrThrow(DeserializationUtils.getOrThrow(sourceObject,
                                    "playerMetadata"));
                    JsonObject currentContract =
                            DeserializationUtils.asJsonObjectOrThrow(
                                    DeserializationUtils.getOrThrow(sourceObject, "currentContract"));

                    // The array index decides which entry is first in its role for
                    // shouldShowPosition.
                    entries.add(createTriplet(
                            playerMetadata,
                            currentContract,
                            players.getKey(),
                            arrayIterator)
                    );
                }
            } catch (JsonParseException e) {
                // Entries added before the failure in this role stay in the list.
                LOG.info("JsonParseException in squadObjectList deserialize.");
            }

        }

        return new SquadObjectList(entries);
    }
}
