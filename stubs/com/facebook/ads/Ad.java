// Stand-in for Facebook Audience Network ads in this project (no ad service here): common ad interface.
package com.facebook.ads;

/**
 * The real Ad also declares destroy; this stub declares only getPlacementId.
 */
public interface Ad {

    String getPlacementId();
}
