/*
 * Empty base type under which MobileRequest holds its header.
 */
package com.obvalin.pangpan.frame.http;

public class BaseHeader
{

}
