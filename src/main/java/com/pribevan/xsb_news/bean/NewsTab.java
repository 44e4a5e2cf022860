/*
 * A news channel: identifier, display name, and enabled and collapsed flags.
 */
package com.pribevan.xsb_news.bean;

public class NewsTab {
    public String id;
    public String name;
    public boolean enabled;
    /*收缩状态的频道不能删除、拖拽，也不能作为拖拽目标*/
    public boolean collapsed;
}
