/*
 * Pairs an action string with an untyped payload that may be null.
 */
package com.xh.responsebrowser.web.model

class PendingAction(
    var action: String,
    var data: Any?
)
