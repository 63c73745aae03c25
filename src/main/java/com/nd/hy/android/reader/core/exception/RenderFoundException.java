/*
 * Runtime error whose message says no render plugin can open the document.
 */
package com.nd.hy.android.reader.core.exception;

public class RenderFoundException extends RuntimeException {

    public RenderFoundException() {
        super("没有可以打开该文档的渲染插件");
    }
}
