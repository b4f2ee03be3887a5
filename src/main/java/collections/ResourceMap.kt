/*
 * An insertion-ordered map from any key to a managed resource.
 */
package collections

import processing.ManagedResource

class ResourceMap : LinkedHashMap<Any, ManagedResource>()
