/*
 * Holds string constants used as action identifiers. They cover apply-for-center pass and refuse
 * results, tab create, select and close, history and bookmark changes, refreshing the whitelist,
 * and a website check result.
 */
package com.xh.responsebrowser

object ISocketCode {

    const val ACTION_RECEIVE_APPLY_FOR_CENTER_PASS_MSG = "action_receive_apply_for_center_pass_msg"
    const val ACTION_RECEIVE_APPLY_FOR_CENTER_REFUSE_MSG = "action_receive_apply_for_center_refuse_msg"

    const val ACTION_SOCKET_CREATE_NEW_TAB = "action_socket_create_new_tab"
    /**
     * The value is uppercase, unlike the tab actions around it, and any code that compares against
     * it must use this exact string.
     */
    const val ACTION_SOCKET_SELECT_TAB = "ACTION_SOCKET_SELECT_TAB"
    const val ACTION_SOCKET_CLOSE_ALL_TAB = "action_socket_close_all_tab"
    const val ACTION_SOCKET_CLOSE_ONE_TAB = "action_socket_close_one_tab"
    const val ACTION_SOCKET_HISTORY_CHECK_CHANGE = "action_socket_history_check_change"
    const val ACTION_SOCKET_PREVIEW_POSITION_BOOK_MARK = "action_socket_preview_position_book_mark"

    //刷新白名单
    const val ACTION_REFRESH_WHITE_LIST = "ACTION_REFRESH_WHITE_LIST"
    const val ACTION_SERVER_WEBSITE_CHECK_RESULT = "ACTION_SERVER_WEBSITE_CHECK_RESULT"

}
