package com.solvarex.psychicsutra.model;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The about menu's stored pages (J18): the jobs page 41 has its own entry and stays out of the list. */
@RunWith(RobolectricTestRunner.class)
public class PageTableTest {

    @Test
    public void theMenuQueryLeavesOutPage41AndKeepsTheSavedOrder() {
        PageTable.deleteAll(PageTable.class);
        new PageTable("Terms & Conditions", "<p>terms</p>", 12).save();
        new PageTable("Jobs", "<p>jobs</p>", 41).save();
        new PageTable("Privacy Policy", "<p>privacy</p>", 3).save();

        // The query as AboutFragment.loadMenuFromDb gives it.
        List<PageTable> pages = PageTable.findWithQuery(PageTable.class, "SELECT * FROM PAGE_TABLE WHERE PAGE_ID <> 41 ORDER BY ID ASC");

        List<String> titles = new ArrayList<>();
        for (PageTable page : pages) {
            titles.add(page.getTitle() + " " + page.getPageId());
        }
        assertEquals(List.of("Terms & Conditions 12", "Privacy Policy 3"), titles);
        assertEquals(3, PageTable.count(PageTable.class));
    }
}
