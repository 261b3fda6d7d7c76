// Stand-in for the video library's device quirk of that name, written for this project: a marker
// that DeviceQuirks holds when the device's media server crashes if a codec is flushed after its
// input surface is removed.
package androidx.camera.video.internal.compat.quirk

class StopCodecAfterSurfaceRemovalCrashMediaServerQuirk
