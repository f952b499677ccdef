// Stand-in for the Amazon Publisher Services (APS) SDK, which no registry serves: the result of a
// successful bid, passed on unread.
package com.amazon.device.ads;

public class DTBAdResponse {
    DTBAdResponse() {
    }
}
