package com.lecloud.common.base.net.json;

/**
 * The p2p part of ConfigInfo.
 */
public class P2pInfo {
}
