/*
 * MessageChannel and PigeonChannel are two names for the same messaging type.
 */
package channels

typealias MessageChannel = messaging.MessageChannel

typealias PigeonChannel = messaging.MessageChannel
