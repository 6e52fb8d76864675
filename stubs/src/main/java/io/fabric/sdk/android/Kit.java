/* Stand-in for the Fabric SDK's kit type (see Fabric). */
package io.fabric.sdk.android;

public abstract class Kit {
}
