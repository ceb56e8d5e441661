/*
 * Saves one StatisticInfo through StatisticDao, reads every field back in order, then clears the
 * table. The singleton is reset first, so the test gets a DAO built on the current application.
 */
package com.prinofen.shareplatform.db;

import static org.junit.Assert.assertEquals;

import com.elmerex.video.TestApp;
import com.prinofen.shareplatform.model.StatisticInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticDaoTest {

	/** saveInfo and clearAll run on their own threads: waits until getAll has size rows, bounded. */
	private static List<StatisticInfo> await(StatisticDao dao, int size) throws Exception {
		// Polls every 20 ms up to 250 times, about 5 s. It returns getAll even when the size never
		// matched, so the assertion reports the real count.
		for (int i = 0; i < 250 && dao.getAll().size() != size; i++)
			Thread.sleep(20);
		return dao.getAll();
	}

	@Test
	public void savesListsAndClears() throws Exception {
		TestApp.reset(StatisticDao.class, "instance");
		StatisticDao dao = StatisticDao.getInstance(RuntimeEnvironment.getApplication());
		StatisticInfo info = new StatisticInfo();
		info.setIp("10.0.0.1");
		info.setUseTime("42");
		info.setAppName("venus");
		info.setPhoneModel("Pixel");
		info.setNetworkType("wifi");
		info.setTargetPlatform("wechat");
		dao.saveInfo(info);
		List<StatisticInfo> all = await(dao, 1);
		assertEquals(1, all.size());
		StatisticInfo row = all.get(0);
		assertEquals("10.0.0.1 42 venus Pixel wifi wechat",
				String.join(" ", row.getIp(), row.getUseTime(), row.getAppName(), row.getPhoneModel(), row.getNetworkType(), row.getTargetPlatform()));
		dao.clearAll();
		assertEquals(0, await(dao, 0).size());
	}
}
