package com.lecloud.common.base.net.json;

/**
 * The server part of ConfigInfo.
 */
public class DomainInfo {
}
