package cn.egame.terminal.paysdk;

import java.util.Map;

/**
 * Stand-in for China Telecom's billing SDK: the listener that EgamePay answers.
 */
public interface EgamePayListener {

	void paySuccess(Map params);

	void payFailed(Map params, int error);

	void payCancel(Map params);
}
