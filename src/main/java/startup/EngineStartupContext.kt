/*
 * Holds one EngineLoader for engine startup.
 */
package startup

import engineloader.EngineLoader

class EngineStartupContext(val loaderHolder: EngineLoader)
