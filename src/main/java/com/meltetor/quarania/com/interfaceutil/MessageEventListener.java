package com.meltetor.quarania.com.interfaceutil;

import java.util.EventListener;

/**
 * 接口，用于监听事件的发生
 * 
 */
public interface MessageEventListener extends EventListener {

    /**
     * 处理事件
     * 
     * @param event 发出事件的对象
     */
    public void handleMessageEvent(final MessageEvent event);

}
