package com.obtalor.gamecenter.sdk.offline.net;

/**
 * 字母编码加解密, 与thumbsup的Encrypt相同
 */
public class Encrypt extends com.norvofen.thumbsup.funchtion.Encrypt {
}
