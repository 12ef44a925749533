/*
 * Dagger factory that returns the module's DebugTool. Each get call makes a new DebugToolImpl,
 * because the module method constructs one on every call.
 */
package de.elnonix.pocketliga.dagger.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.elnonix.pocketliga.utils.debug.DebugTool;

public final class ApplicationModule_GetDebugToolFactory implements Factory {
    private final ApplicationModule module;

    public ApplicationModule_GetDebugToolFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationModule_GetDebugToolFactory create(ApplicationModule module) {
        return new ApplicationModule_GetDebugToolFactory(module);
    }

    public static DebugTool getDebugTool(ApplicationModule module) {
        // Throws a NullPointerException if the module returns null.
        return (DebugTool) Preconditions.checkNotNullFromProvides(module.getDebugTool());
    }

    @Override
    public DebugTool get() {
        return getDebugTool(this.module);
    }
}
