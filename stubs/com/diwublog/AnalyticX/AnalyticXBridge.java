package com.diwublog.AnalyticX;

import android.content.Context;

/**
 * Stand-in for the AnalyticX analytics bridge: it only holds the session's context.
 */
public class AnalyticXBridge {

	public static Context sessionContext;
}
