package nl.obbetix.units.list;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UAModelListTest {
    static UAModelList list(String content) {
        return new UAModelList(RuntimeEnvironment.getApplication(), "{\"content\":{" + content + "}}");
    }

    static String item(String title, String sub, String loc) {
        return "{\"title\":\"" + title + "\",\"subtitle\":\"" + sub + "\",\"location\":" + loc + ",\"images\":[],\"details\":[]}";
    }

    static List<String> titles(List<ListItemModel> items) {
        List<String> t = new ArrayList<>();
        for (ListItemModel i : items) t.add(i.getTitle() + "/" + i.getSubtitle());
        return t;
    }

    final UAModelList fruit = list("\"map\":true,\"items\":[" + item("Banana", "early", "null") + "," + item("avocado", "Green", "{\"latitude\":1.5}")
            + "," + item("Apple", "red", "null") + "," + item("Banana", "late", "{\"latitude\":2,\"longitude\":3}") + "]");

    @Test // items sorted case-sensitively by title, a later same title replaces; groups by first character
    public void sortingAndGroups() {
        assertEquals(asList("Apple/red", "Banana/late", "avocado/Green"), titles(fruit.getItems()));
        assertEquals(asList("A", "B", "a"), new ArrayList<>(fruit.getPartitionHeaders()));
        assertEquals(3, fruit.getGroupHeaderCount());
        assertEquals(asList("avocado/Green"), titles(fruit.getGroupItemsFromPosition(2)));
        assertNull(fruit.getGroupItemsFromPosition(3));
    }

    @Test // query, absent coordinates as 0.0, a bad item drops the list, map/rounded flags
    public void queryLocationBadItemAndFlags() {
        assertEquals(asList("Apple/red"), titles(fruit.getItemsFromQuery("pL")));
        assertEquals(asList("avocado/Green"), titles(fruit.getItemsFromQuery("GREEN")));
        assertTrue(fruit.getItemsFromQuery("zz").isEmpty());
        assertNull(list("\"items\":[]").getItemsFromQuery("a"));
        ListItemModel apple = fruit.getItems().get(0), avocado = fruit.getItems().get(2);
        assertEquals(0.0, apple.getLatitude() + apple.getLongitude() + avocado.getLongitude(), 0);
        assertEquals(1.5, avocado.getLatitude(), 0);
        assertNull(list("\"items\":[" + item("A", "b", "null") + ",{\"title\":\"B\"}]").getItems());
        assertTrue(fruit.useMap());
        assertFalse(fruit.isRounded());
        assertTrue(list("\"rounded\":true").isRounded());
    }

    @Test // JSON that does not parse, or has no content, gives no items and no headers
    public void noContentGivesNothing() {
        UAModelList broken = new UAModelList(RuntimeEnvironment.getApplication(), "not json");
        assertNull(broken.getItems());
        assertFalse(broken.useMap());
        assertEquals(0, broken.getGroupHeaderCount());
        assertNull(new UAModelList(RuntimeEnvironment.getApplication(), "{}").getGroupItemsFromPosition(0));
    }
}
