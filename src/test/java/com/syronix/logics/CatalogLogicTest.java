package com.syronix.logics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syronix.models.AgrNews;
import com.syronix.models.AgrNewsQuery;
import com.syronix.models.Article;
import com.syronix.models.Course;
import com.syronix.models.DictionaryData;
import com.syronix.models.Expert;
import com.syronix.models.Feedback;
import com.syronix.models.Mastery;
import com.syronix.models.SearchItem;
import com.syronix.models.Species;
import com.syronix.standin.StandInServer;
import com.syronix.utils.Global;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The public jobs (no login), through the logics, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CatalogLogicTest {

	@Before
	public void setUp() {
		StandInServer.start();
		Global.loadAppInformation(RuntimeEnvironment.getApplication());
	}

	private static List<String> names(List<Expert> experts) {
		List<String> names = new ArrayList<String>();
		for (Expert e : experts) {
			names.add(e.getName());
		}
		return names;
	}

	private static List<String> courses(List<Course> courses) {
		List<String> ids = new ArrayList<String>();
		for (Course c : courses) {
			ids.add(c.getCourseId());
		}
		return ids;
	}

	@Test
	public void expertsBySpeciesAndByMastery() throws Exception {
		ExpertLogic logic = new ExpertLogic();
		// ExpertList sends the names of the picked species and mastery
		Species vegetables = new SpeciesLogic().getSpecies().get(0);
		Species tomato = vegetables.getChildren().get(0);
		assertEquals("番茄", tomato.getName());
		assertEquals(Arrays.asList("李明", "陈强"), names(logic.getExpertsBySpeciesId(tomato.getName())));
		assertEquals(Arrays.asList("王芳"), names(logic.getExpertsBySpeciesId("水果")));
		Mastery growing = new JMasteryLogic().getMasteryList().get(1);
		assertEquals(Arrays.asList("王芳", "陈强"), names(logic.getExpertsByMasteryId(growing.getName())));
		assertEquals(3, logic.getExperts().size());
		assertEquals("李明", logic.getExpert("e1").getName());
	}

	@Test
	public void searchFindsExpertsAndSubjects() throws Exception {
		List<SearchItem> items = new JConsultationLogic().getSearchSubject("白粉病");
		assertEquals(1, items.size());
		assertEquals("2", items.get(0).getType());
		assertEquals("q2", items.get(0).getId());
		items = new JConsultationLogic().getSearchSubject("王芳");
		assertEquals("1", items.get(0).getType());
		assertEquals(23.1291, items.get(0).getLat(), 1e-6);
	}

	@Test
	public void coursesHotByTypeAndOrderSearchAndScore() throws Exception {
		PlantSchoolLogic logic = new PlantSchoolLogic();
		assertEquals(Arrays.asList("c2", "c1", "c3"), courses(logic.getHotCourse()));
		// other tests rate courses too: the order follows the scores as they stand
		List<Course> byScore = logic.getCourseList("种植学院", "score");
		assertEquals(3, byScore.size());
		for (int i = 1; i < byScore.size(); i++) {
			assertTrue(byScore.get(i - 1).getCourseScore() >= byScore.get(i).getCourseScore());
		}
		assertEquals(Arrays.asList("c4"), courses(logic.getCourseList("营销学院", "createDate")));
		assertEquals(Arrays.asList("c2"), courses(logic.getCourseList("t12", "scoreCount")));
		assertEquals("营销学院", logic.getCourseTypeList().get(2).getName());
		assertEquals(2, logic.getCourseTypeList().get(2).getClist().size());
		assertEquals(Arrays.asList("c1"), courses(logic.getSearchList("番茄")));

		logic.updateScore("c5", 5f);
		Course rated = logic.getCourse("c5");
		assertEquals(4, rated.getCount().intValue());
		assertEquals(4.4f, rated.getCourseScore(), 1e-6);
	}

	@Test
	public void marketNewsFilteredSortedAndPaged() throws Exception {
		AgrNewsLogic logic = new AgrNewsLogic();
		AgrNewsQuery query = new AgrNewsQuery();
		query.setProvinceId("p1");
		query.setPriceAsc("true");
		List<String> prices = new ArrayList<String>();
		for (List<AgrNews> page = logic.getAgrNews(query); !page.isEmpty(); page = logic.getAgrNews(query)) {
			for (AgrNews n : page) {
				prices.add(n.getPrice());
			}
			query.nextPage();
		}
		assertEquals(Arrays.asList("2.60元/公斤", "3.00元/公斤", "3.20元/公斤", "3.40元/公斤", "4.50元/公斤", "9.80元/公斤"), prices);
		assertEquals(3, query.getCurrentPage());

		query = new AgrNewsQuery();
		query.setMarketId("k1");
		query.setSpeciesName("番茄");
		query.setStartDate("2015-6-2 00:00:00");
		List<AgrNews> news = logic.getAgrNews(query);
		assertEquals(1, news.size());
		assertEquals("深圳布吉农产品批发市场", news.get(0).getMarketName());
		assertEquals("2015-06-05", news.get(0).getDatetime());
	}

	@Test
	public void marketsProvincesAndProducts() throws Exception {
		assertEquals("0536-5201234", new AgrNewsLogic().getMarket("k3").getPhone());
		assertEquals("广州江南果菜批发市场", new MarketLogic().getMarketList("p1", "广州").get(0).getName());
		assertEquals("北京", new ProvinceLogic().getProvinceList().get(2).getName());
		assertEquals("水果", new PtypeLogic().getPTypeList().get(1).getName());
		assertEquals(3, new ProductLogic().getProductList("y1", "").size());
		assertEquals("r3", new ProductLogic().getProductList("y1", "白菜").get(0).getId());
	}

	@Test
	public void feedbackWeatherArticlesAndGrowPhases() throws Exception {
		Feedback feedback = new Feedback();
		feedback.setContent("希望增加更多作物");
		new FeedbackLogic().AddFeedback(feedback);
		feedback.setContent(" ");
		try {
			new FeedbackLogic().AddFeedback(feedback);
			fail();
		} catch (Exception e) {
			assertEquals("反馈内容不能为空", e.getMessage());
		}

		assertEquals("28℃", new JWeatherLogic().getWeatherInfo("广东省广州市天河区").getTemperature());

		// the article site's absolute URL reaches the stand-in through the proxy setting
		List<Article> articles = new ArticleLogic().getArticles();
		assertEquals(3, articles.size());
		assertEquals("春季番茄育苗要点", articles.get(0).getTitle());
		assertTrue(articles.get(0).getUrl().startsWith("http://www.agrisite.example/index.php?"));

		// the grow phases come from the other (default) base URL
		List<DictionaryData> phases = new DictionaryLogic().getGrowPhases();
		assertEquals("苗期", phases.get(0).getTitle());
		assertEquals(4, phases.size());
	}
}
