package com.bitmovin.player.api.advertising.vast.macro

/**
 * A delegate interface for providing dynamic user defined VAST macro.
 */
public fun interface VastMacroValueProvider {

    /**
     * Provide macro values for each defined VAST macro.
     *
     * Each defined macro will call this method to override default values whenever requested in defined scope.
     *
     * @param macro Current macro that an override should be provided for.
     * @param context Context in which macro should be applied.
     */
    public fun provideMacroValues(macro: VastMacro, context: VastMacroContext): List<String>
}
