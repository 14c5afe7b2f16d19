package com.m3839.sdk.auxs;

import com.m3839.sdk.common.flow.IFlow;
import com.m3839.sdk.common.flow.IFlowFinishListener;

import java.util.Map;

/**
 * Fetches the game's page links and QQ group link, and reports them with the page id asked for.
 */
public final class PopupCallback implements IFlow, PopupPresenter {

    public final IFlowFinishListener finishListener;
    public final ListenerHolder holder;
    /** The page to open once the links are known; kept until the next setPageId. */
    public int pageId;

    public PopupCallback(IFlowFinishListener finishListener) {
        this.finishListener = finishListener;
        this.holder = new ListenerHolder(this);
    }

    /**
     * pageId is read only when the links come back, so a call during a fetch changes the page that
     * fetch reports.
     */
    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    @Override
    public void start() {
        holder.requestLinks();
    }

    /**
     * The message is shown only when neither a link nor a QQ group link came back.
     */
    @Override
    public void onSuccess(Map map) {
        if (finishListener != null) {
            // Code 1000 and the message go along with every result; the receiver decides whether
            // to show them.
            finishListener.onFlowFinish(new QqGroupResult(map, pageId), 1000, "游戏未配置");
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        if (finishListener != null) {
            // A failure carries no result object, only the code and message.
            finishListener.onFlowFinish(null, code, msg);
        }
    }
}
