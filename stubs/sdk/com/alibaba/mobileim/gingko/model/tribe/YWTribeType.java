// Stand-in for the OpenIM SDK's YWTribeType (not the real SDK).
package com.alibaba.mobileim.gingko.model.tribe;

public enum YWTribeType {
	CHATTING_GROUP
}
