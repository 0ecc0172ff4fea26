// Stand-in for the school device-control service's time rule (com.xuehai.service.control).
package com.xuehai.service.control;

public class TimeControl {
}
