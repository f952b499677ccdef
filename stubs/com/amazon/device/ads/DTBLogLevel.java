// Stand-in for the Amazon Publisher Services (APS) SDK, which no registry serves.
package com.amazon.device.ads;

public enum DTBLogLevel {
    Info
}
