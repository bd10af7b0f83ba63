/*
 * Runs SQLiteDao against a real SQLite file in a temporary folder under Robolectric, with a fresh
 * BookDao created before each test. BookDao creates the Book table, and Book rows are IDEntity
 * instances whose columns are map entries. The tests cover saving, updating, loading and deleting;
 * queries with "(:name)" parameters, list expansion, paging and item mapping; and what each call
 * returns on empty or missing input.
 */
package com.rt.orm.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rt.orm.entity.EntityFaceImpl;
import com.rt.orm.entity.IDEntity;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SQLiteDaoTest {

	public static class Book extends IDEntity {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * Opens "books.db" in the given directory at version 1. The columns match the title and price
	 * entries that the book helper puts.
	 */
	static class BookDao extends SQLiteDao {
		BookDao(Context context, String path) {
			super(context, path, "books.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE Book (id TEXT PRIMARY KEY, title TEXT, price INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private BookDao dao;

	@Before
	public void setUp() {
		// Each test gets a new folder, so the database starts empty.
		dao = new BookDao(RuntimeEnvironment.getApplication(), folder.getRoot().getPath());
	}

	/**
	 * A null id leaves the entity without one, so save must generate it.
	 */
	private static Book book(String id, String title, int price) {
		Book b = new Book();
		if (id != null) {
			b.setId(id);
		}
		b.put("title", title);
		b.put("price", price);
		return b;
	}

	private static Map prop(Object... keyValues) {
		Map prop = new HashMap();
		for (int i = 0; i < keyValues.length; i += 2) {
			prop.put(keyValues[i], keyValues[i + 1]);
		}
		return prop;
	}

	@Test
	public void savesUpdatesLoadsAndDeletesRecords() {
		assertEquals("b1", dao.save(book("b1", "One", 10)));
		Book noId = book(null, "Two", 20);
		// The generated id is both returned and written back onto the entity.
		String newId = (String) dao.save(noId);
		assertEquals(newId, noId.getId());
		assertTrue(new File(folder.getRoot(), "books.db").exists());

		IDEntity loaded = dao.load(Book.class, "b1");
		assertEquals("One", loaded.getString("title"));
		// The INTEGER price is read back as the text "10".
		assertEquals("10", loaded.getString("price"));

		assertEquals(1, dao.update(book("b1", "One'", 11)));
		assertEquals("One'", dao.load(Book.class, "b1").getString("title"));

		Book fresh = book("b3", "Three", 30);
		// saveOrUpdate returns the same instance; the next call, with the existing id b3, updates
		// that row.
		assertSame(fresh, dao.saveOrUpdate(fresh));
		dao.saveOrUpdate(book("b3", "Three again", 31));
		assertEquals("Three again", dao.load(Book.class, "b3").getString("title"));
		assertEquals(3, dao.createSQLQuery("SELECT * FROM Book").size());

		assertEquals("Two", dao.unique("SELECT * FROM Book WHERE id = (:id)", prop("id", newId)).getString("title"));
		// After the update b1 costs 11, which is the lowest price, so unique returns the first
		// row.
		assertEquals("b1", dao.unique("SELECT * FROM Book ORDER BY price").getId());

		// the table is named after the class, so a plain IDEntity from load can't be deleted
		dao.delete(book("b1", "", 0));
		assertNull(dao.load(Book.class, "b1"));
		// null and id-less entries are skipped, while noId and b3 are deleted, which empties the
		// table.
		dao.deleteAll(Arrays.<IDEntity>asList(book(null, "no id", 0), noId, null, book("b3", "", 0)));
		assertTrue(dao.createSQLQuery("SELECT * FROM Book").isEmpty());
	}

	@Test
	public void queriesWithParametersPagingAndEntityFace() {
		for (int i = 1; i <= 5; i++) {
			// b2's title contains a quote, to check that parameter values are bound correctly.
			dao.save(book("b" + i, i == 2 ? "It's" : "T" + i, i * 10));
		}
		assertEquals("b2", ((IDEntity) dao.createSQLQuery("SELECT * FROM Book WHERE title = (:t)", prop("t", "It's")).get(0)).getId());
		assertEquals(2, dao.createSQLQuery("SELECT * FROM Book WHERE price > (:p)", prop("p", 30)).size());
		// ((:ids)) expands a list into its values. The ids b1 to b4 and the prices 10, 20 and 30
		// overlap on b1, b2 and b3, giving 3.
		assertEquals(3, dao.createSQLQuery("SELECT * FROM Book WHERE id IN ((:ids)) AND price IN ((:prices))",
				prop("ids", Arrays.asList("b1", "b2", "b3", "b4"), "prices", Arrays.asList(10, 20, 30))).size());
		// A missing parameter or an empty list matches nothing instead of failing.
		assertTrue(dao.createSQLQuery("SELECT * FROM Book WHERE title = (:missing)", prop()).isEmpty());
		assertTrue(dao.createSQLQuery("SELECT * FROM Book WHERE id IN ((:ids))", prop("ids", Arrays.asList())).isEmpty());

		// With rows ordered by price, these arguments skip one row and return the next two.
		List page = dao.createSQLQuery("SELECT * FROM Book ORDER BY price", prop(), 1, 2);
		assertEquals(Arrays.asList("b2", "b3"), Arrays.asList(((IDEntity) page.get(0)).getId(), ((IDEntity) page.get(1)).getId()));

		// initItem receives the zero-based index within the returned rows and the row entity; its
		// return value replaces the row in the list.
		EntityFaceImpl titles = new EntityFaceImpl() {
			public Object initItem(int i, Object item) {
				return i + ":" + ((IDEntity) item).getString("title");
			}
		};
		assertEquals(Arrays.asList("0:T4", "1:T5"),
				dao.createSQLQuery("SELECT * FROM Book WHERE price >= (:p) ORDER BY price", prop("p", 40), titles, 0, 10));
		assertEquals(5, dao.createSQLQuery("SELECT * FROM Book", titles).size());

		// A parameter value that contains "(:id)" is stored literally and not substituted again.
		assertEquals(1, dao.executeSQL("UPDATE Book SET title = (:t) WHERE id = (:id)", prop("t", "New (:id)", "id", "b5")));
		assertEquals("New (:id)", dao.load(Book.class, "b5").getString("title"));
		assertEquals(1, dao.executeSQL("DELETE FROM Book"));
		assertTrue(dao.createSQLQuery("SELECT * FROM Book").isEmpty());
	}

	@Test
	public void emptyInputsGiveNothing() {
		// Empty or null SQL, empty ids, id-less entities and null arguments give 0, null or
		// nothing, without throwing.
		assertEquals(0, dao.executeSQL(""));
		assertEquals(0, dao.executeSQL(null, prop()));
		assertNull(dao.unique(""));
		assertNull(dao.unique("SELECT * FROM Book WHERE id = (:id)", prop("id", "none")));
		assertNull(dao.load(Book.class, ""));
		assertEquals(0, dao.update(book(null, "x", 1)));
		assertNull(dao.save(null));
		dao.delete(book(null, "x", 1));
		dao.deleteAll(null);
	}
}
