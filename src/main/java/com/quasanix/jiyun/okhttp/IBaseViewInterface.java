/*
 * Receives DefaultCallback's results, each tagged with the request's cmd, through success hooks,
 * two error hooks and a final updateViewResult.
 */
package com.quasanix.jiyun.okhttp;

import com.quasanix.jiyun.entity.BaseData;

public interface IBaseViewInterface {
	/**
	 * 布局加载出来时候,更新数据
	 */
	void updateViewOKhttp(BaseData msg, String cmd);

	/**
	 * 更新异常布局用
	 */
	void updateViewOKhttpError(String msg);

	void updateViewOKhttpError(BaseData msg, String cmd, boolean isShowErrorLayout);
	/**
	 * 执行完成时，执行此方法 (可以执行一些其他操作)
	 */
	void updateViewResult(String cmd);

	void updateViewOKhttpSuccess();
}
