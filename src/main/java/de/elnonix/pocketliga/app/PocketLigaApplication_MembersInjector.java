/*
 * Static helper that assigns the given DebugTool to the debugTool field of a PocketLigaApplication
 * instance.
 */
package de.elnonix.pocketliga.app;

import de.elnonix.pocketliga.utils.debug.DebugTool;

public abstract class PocketLigaApplication_MembersInjector {

    public static void injectDebugTool(
            PocketLigaApplication instance, DebugTool debugTool) {
        instance.debugTool = debugTool;
    }
}
