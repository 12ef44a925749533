/*
 * Adds nothing to ChartObject; it only gives such chart data its own type.
 */
package de.elnonix.pocketliga.classes;

import de.elnonix.pocketliga.entities.ChartObject;

public class EternalChartObject extends ChartObject {

}
