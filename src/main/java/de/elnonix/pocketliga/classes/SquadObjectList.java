package de.elnonix.pocketliga.classes;

import de.elnonix.pocketliga.entities.ContractObject;
import de.elnonix.pocketliga.entities.PlayerObject;
import de.elnonix.pocketliga.entities.TeamObject;

import java.util.List;

import org.javatuples.Triplet;

/**
 * The Class SquadObjectList wraps the entries of a squad, each the contract, the player and the
 * team of one squad member, as read by the SquadObjectListDeserializer.
 */
public class SquadObjectList {

  public final List<Triplet<ContractObject, PlayerObject, TeamObject>> squadObjects;

  /**
   * The deserializer builds every triplet as contract, player, team.
   */
  @SuppressWarnings("unchecked")
  public SquadObjectList(final List<Triplet> aSquadObjects) {
    squadObjects = (List) aSquadObjects;
  }
}
