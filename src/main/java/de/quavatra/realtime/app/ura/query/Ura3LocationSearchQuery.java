package de.quavatra.realtime.app.ura.query;

/**
 * A URA 3 location search: the text to look for and the maximum number of results.
 */
public class Ura3LocationSearchQuery {

    private int maxNumberOfResults;

    private String searchText;

    public int getMaxNumberOfResults() {
        return maxNumberOfResults;
    }

    public void setMaxNumberOfResults(int aMaxNumberOfResults) {
        maxNumberOfResults = aMaxNumberOfResults;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String aSearchText) {
        searchText = aSearchText;
    }
}
