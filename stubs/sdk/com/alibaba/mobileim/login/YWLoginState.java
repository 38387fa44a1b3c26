// Stand-in for the OpenIM SDK's YWLoginState (not the real SDK).
package com.alibaba.mobileim.login;

public enum YWLoginState {
	idle, disconnect
}
