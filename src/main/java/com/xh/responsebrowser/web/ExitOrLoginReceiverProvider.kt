/*
 * Factory function object that builds a new PlatformExitOrLoginReceiver on every call.
 */
package com.xh.responsebrowser.web

import com.xh.common.receiver.PlatformExitOrLoginReceiver

internal object ExitOrLoginReceiverProvider : () -> PlatformExitOrLoginReceiver {
    override fun invoke() = PlatformExitOrLoginReceiver()
}
