/*
 * Base of the sealed analytics event hierarchy. Each event carries an action, an optional event id
 * and name, and string parameters. Events are made through a self-typed fluent builder, and each
 * subclass completes it by supplying build.
 */
package com.galvimex.onrewind.analytics

@Suppress("UNCHECKED_CAST")
sealed class OnRewindEvent(
    val action: String,
    val eventId: String?,
    val params: Map<String, String>,
    val name: String?
) {

    override fun toString(): String {
        return "${javaClass.simpleName}(" +
            "action=$action, " +
            "eventId=$eventId, " +
            "param=$params, " +
            "name=$name)"
    }

    /**
     * The recursive type T lets setters return the concrete builder, so calls chain without casts;
     * the casts hold while each subclass passes itself as T.
     */
    abstract class Builder<T : Builder<T>> {

        protected var _action: String? = null
        /**
         * Insertion order is kept, and adding a key again replaces its value.
         */
        protected val _params: MutableMap<String, String> = LinkedHashMap()

        protected var _eventId: String? = null
        protected var _eventName: String? = null

        fun setAction(action: String): T {
            _action = action
            return this as T
        }

        fun setEventId(eventId: String?): T {
            _eventId = eventId
            return this as T
        }

        fun setEventName(eventName: String?): T {
            _eventName = eventName
            return this as T
        }

        fun addParam(key: String, value: String): T {
            _params[key] = value
            return this as T
        }

        fun addParamIfNotNull(key: String, value: String?): T {
            if (value != null) {
                addParam(key, value)
            }
            return this as T
        }

        abstract fun build(): OnRewindEvent
    }
}
