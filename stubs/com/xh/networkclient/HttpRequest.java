// Stand-in for the platform's network client (com.xh.networkclient): only the method enum is used.
package com.xh.networkclient;

public class HttpRequest {
    public enum RequestMethod { GET, POST, PUT, DELETE, PATCH }
}
