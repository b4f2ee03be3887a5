/*
 * A marker type for events, with no members.
 */
package events

interface Event
