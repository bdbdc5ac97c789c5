/*
 * Splits one search response into four parts: authors, cities, sites and poems. Each part is a
 * bean wrapping its own list. A caller reaches poem rows through getPoem().getListofPoem(), for
 * example. Nothing here initialises any part or its list, so each may be null when absent and must
 * be checked at both levels.
 */
package com.obdedex.shici.homepage.model;

import java.util.List;

/**
 * 搜索结果：诗人、城市、景点、诗词（GetSearchContent）
 */
public class SearchDataModel {

    private AuthorBean author;
    private CityBean city;
    private SiteBean site;
    private PoemBean poem;

    public AuthorBean getAuthor() {
        return author;
    }

    public CityBean getCity() {
        return city;
    }

    public SiteBean getSite() {
        return site;
    }

    public PoemBean getPoem() {
        return poem;
    }

    /**
     * Each author entry holds only a name and an id, kept as a string.
     */
    public static class AuthorBean {
        private List<ListOfAuthorBean> listOfAuthor;

        public List<ListOfAuthorBean> getListOfAuthor() {
            return listOfAuthor;
        }

        public static class ListOfAuthorBean {
            private String name;
            private String authorId;

            public String getName() {
                return name;
            }

            public String getAuthorId() {
                return authorId;
            }
        }
    }

    /**
     * City entries carry their picture in attributeImage, not imageId, and their id in the
     * capitalised ID field.
     */
    public static class CityBean {
        private List<ListOfCityBean> listOfCity;

        public List<ListOfCityBean> getListOfCity() {
            return listOfCity;
        }

        public static class ListOfCityBean {
            private String ID;
            private String name;
            private String attributeImage;

            public String getID() {
                return ID;
            }

            public String getName() {
                return name;
            }

            public String getAttributeImage() {
                return attributeImage;
            }
        }
    }

    /**
     * Site entries use SiteID and site for their id and name, not id and name as the other parts
     * do.
     */
    public static class SiteBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String SiteID;
            private String site;
            private String imageID;

            public String getSiteID() {
                return SiteID;
            }

            public String getSite() {
                return site;
            }

            public String getImageID() {
                return imageID;
            }
        }
    }

    /**
     * Poem ids are ints here, while author, city and site ids are strings. An absent poem id reads
     * as 0.
     */
    public static class PoemBean {
        private List<ListofPoemBean> listofPoem;

        public List<ListofPoemBean> getListofPoem() {
            return listofPoem;
        }

        public static class ListofPoemBean {
            private int id;
            private String title;
            private String author;
            private String period;
            private String poem;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getAuthor() {
                return author;
            }

            public String getPeriod() {
                return period;
            }

            public String getPoem() {
                return poem;
            }
        }
    }
}
