/*
 * Checks that the user table keeps a single row per id: two updates for id 7 leave the later
 * nickname readable through getInstance, lookup by 7 finds it, and lookup by 8 finds nothing.
 */
package com.health.phone.databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTableTest {

	private static UserInfoTable user(long id, String nickName) {
		UserInfoTable table = new UserInfoTable();
		table.userId = id;
		table.nickName = nickName;
		return table;
	}

	@Test
	public void updateTableKeepsOneRowThatReadsBack() {
		// The table must start empty for this to hold.
		assertNull(UserInfoTable.getInstance());
		UserInfoTable.updateTable(7, user(7, "Ann"));
		UserInfoTable.updateTable(7, user(7, "Ann B"));

		assertEquals("Ann B", UserInfoTable.getInstance().getNickName());
		assertEquals(7, UserInfoTable.findUserInfoById(7).getUserId());
		assertNull(UserInfoTable.findUserInfoById(8));
	}
}
