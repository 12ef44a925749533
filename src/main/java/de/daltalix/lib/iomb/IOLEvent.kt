package de.daltalix.lib.iomb

/**
 * A base event
 *
 * @property identifier event id. This may be a property id for events of the same category or
 * simply a name if context is not needed
 *
 * @property category event context used to group events in clusters. For example "page" events,
 * "play" events or "stream" events
 *
 * @property state state for the event. For example "start", "stop" or "pause" for play events.
 *
 * @property customParams user defined parameters
 */
abstract class IOLEvent(
    override val identifier: String,
    category: String?,
    state: String?,
    comment: String?,
    customParams: Map<String, Any?>?
) : EventModel {
    /**
     * The category is the only field filtered to a fixed character set, so it can serve as a
     * grouping key.
     */
    override val category: String? = category?.let {
        TextSanitizer.sanitize(
            it,
            "[^a-zA-Z0-9,/_-]",
            MAX_LENGTH
        )
    } // Only letters, digits and , / _ - are kept
    override val state: String? = state?.let { TextSanitizer.sanitize(it, null, MAX_LENGTH) }
    override val comment: String? = comment?.let { TextSanitizer.sanitize(it, "[^ -~]", MAX_LENGTH) }// Only printable ASCII is kept
    /**
     * A null map stays null. Keys and String values are cut to MAX_LENGTH, and other value types
     * pass through unchanged.
     */
    private val customParams = customParams?.sanitize(MAX_LENGTH)

    override fun toString(): String {
        return "Event(" +
                "identifier=$identifier, " +
                "state=$state, " +
                "category=$category, " +
                "comment=$comment, " +
                "customParams=${this.customParams})"
    }

    companion object {
        private const val MAX_LENGTH = 255

        /**
         * If two keys sanitize to the same text, mapKeys keeps the value of the later entry, so
         * the map can shrink.
         */
        private fun Map<String, Any?>.sanitize(maxLength: Int) =
            mapKeys { (key, _) -> TextSanitizer.sanitize(key, null, maxLength) }
                .mapValues { (_, value) -> if (value is String) TextSanitizer.sanitize(value, null, maxLength) else value }

    }
}
