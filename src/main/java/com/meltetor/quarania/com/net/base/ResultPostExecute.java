/*
 * Base for request classes, with empty callbacks that callers override.
 */
package com.meltetor.quarania.com.net.base;

public class ResultPostExecute<Result> {
    public void onPostExecute(Result result) {
    }
    
    public void onErrorExecute(String error) {
    }
}
