package app.platform.pigeon

import app.platform.model.PlatformItem

/** The item as the channel sends it: a list of its fields. */
fun PlatformItem.toPigeonNullable(): List<Any?> = listOf(key, value)
