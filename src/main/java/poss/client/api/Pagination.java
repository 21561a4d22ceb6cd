/*
 * Builds the HTML navigation bar for a paged list. setPagePara parses and checks the current page,
 * page count, page size and record count. getPageTable then renders first, previous, next and last
 * links plus a record summary. The only state is those four counts plus the table width and image
 * path; the getters recompute the first, previous, next and end values from them on each call and
 * overwrite the matching fields.
 */
package poss.client.api;

import poss.client.common.Debug;

/**
 * 页面分页表格处理。
 * 
 */
public class Pagination
{

  private int thePage = 0; // 当前页码
  private int previousPage = 0; // 上一页码
  private int nextPage = 0; // 下一页码
  private int allPages = 0; // 总页码
  private int firstPage = 0; // 起始页码
  private int endPage = 0; // 末尾页码
  private int perPage = 0; // 每页记录数
  private int totalRecord = 0; // 总记录数
  /**
   * Used as a percentage in the table's width attribute.
   */
  private int tableWidth = 100; // 分页表格整体长度
  private String imagesPath = "/ui/common_images/buttons/"; // 分页按钮图片路径

  /**
   * 设置分页表格总页码。
   * 
   * @param pValue
   *          为需要的参数值。
   */
  private void setAllPages(int pValue)
  {
    this.allPages = pValue;
  }

  /**
   * 获得分页表格总页码。
   * 
   * @return 返回分页表格总页码。
   */
  private int getAllPages()
  {
    return this.allPages;
  }

  /**
   * 设置分页表格末尾页码。
   * 
   * @param pValue
   *          为需要的参数值。
   */
  private void setEndPage(int pValue)
  {
    this.endPage = pValue;
  }

  /**
   * 获得分页表格末尾页码。
   * 
   * @return 返回分页表格末尾页码。
   */
  private int getEndPage()
  {
    // With 5 pages the end page is 5; with a page count of 0 or less it is 0.
    int allPage = this.getAllPages();
    if (allPage >= 1)
      this.setEndPage(allPage);
    else
      this.setEndPage(0);
    return this.endPage;
  }

  /**
   * 设置分页表格起始页码。
   * 
   * @param pValue
   *          为设定值。
   */
  private void setFirstPage(int pValue)
  {
    this.firstPage = pValue;
  }

  /**
   * 获得分页表格起始页码。
   * 
   * @return 返回起始页码。
   */
  private int getFirstPage()
  {
    // The first page is 1 whenever at least one page exists, else 0.
    int allPage = this.getAllPages();
    if (allPage <= 0)
      this.setFirstPage(0);
    else
      this.setFirstPage(1);
    return this.firstPage;
  }

  /**
   * 设置分页表格下一页码。
   * 
   * @param pValue
   *          为需要的参数值。
   */
  private void setNextPage(int pValue)
  {
    this.nextPage = pValue;
  }

  /**
   * 获得分页表格下一页码。
   * 
   * @return 返回分页表格下一页码。
   */
  private int getNextPage()
  {
    int endPage = this.getEndPage();
    int thePage = this.getThePage();
    int nPage = 0;
    // Example with 5 pages: page 3 gives 4, page 5 stays at 5, and a current page beyond the end
    // leaves 0.
    if (endPage == thePage) nPage = endPage;
    if (endPage > thePage) nPage = thePage + 1;
    this.setNextPage(nPage);
    return this.nextPage;
  }

  /**
   * 设置分页表格每页记录数。
   * 
   * @param pValue
   *          为需要的参数值。
   */
  private void setPerPage(int pValue)
  {
    this.perPage = pValue;
  }

  /**
   * 获得分页表格每页记录数。
   * 
   * @return 返回分页表格每页记录数。
   */
  private int getPerPage()
  {
    return this.perPage;
  }

  /**
   * 设置分页表格上一页码。
   * 
   * @param pValue
   *          为需要的参数值。
   */
  private void setPreviousPage(int pValue)
  {
    this.previousPage = pValue;
  }

  /**
   * 获得分页表格上一页码。
   * 
   * @return 返回分页表格上一页码。
   */
  private int getPreviousPage()
  {
    int thePage = this.getThePage();
    int firstPage = this.getFirstPage();
    int pPage = 0;
    // Example: page 3 gives 2 and page 1 stays at 1; a current page below the first, such as 0
    // while pages exist, gives 0.
    if (thePage == firstPage) pPage = firstPage;
    if (thePage > firstPage) pPage = thePage - 1;
    this.setPreviousPage(pPage);
    return this.previousPage;
  }

  /**
   * 设置分页表格总记录数。
   * 
   * @param pValue
   *          为需要的参数值。
   */
  private void setTotalRecord(int pValue)
  {
    this.totalRecord = pValue;
  }

  /**
   * 获得分页表格总记录数。
   * 
   * @return 返回分页表格总记录数。
   */
  private int getTotalRecord()
  {
    return this.totalRecord;
  }

  /**
   * 设置分页表格当前页码。
   * 
   * @param pValue
   *          为需要的参数值。
   */
  private void setThePage(int pValue)
  {
    this.thePage = pValue;
  }

  /**
   * 获得分页表格当前页码。
   * 
   * @return 返回分页表格当前页码。
   */
  private int getThePage()
  {
    return this.thePage;
  }

  /**
   * 根据传入参数获得页面分页表格处理的结果，该表格定义了页面显示的样式。
   * 
   * @param fileName
   *          为传入的脚本文件名称。
   * @return 根据设置的参数处理的html代码(解析后的分页表格)。
   */
  private String getTable(String fileName)
  {
    String fEnabled = "";
    String eEnabled = "";
    String fopacity = "30";
    String eopacity = "30";
    // Links toward the start are live only when not on the first page, and links toward the end
    // only when not on the last page. A dead link is faded to 30 opacity and its quoted URL is
    // written without href=, so the anchor does not link.
    if (this.getFirstPage() != this.getThePage()) {
      fEnabled = " href=";
      fopacity = "100";
    }
    if (this.getEndPage() != this.getThePage()) {
      eEnabled = " href=";
      eopacity = "100";
    }
    String s;
    // A single page, or the all-zero state before any parameters are accepted, yields an empty
    // string instead of a table.
    if ((this.getFirstPage() == this.getThePage()) && (this.getEndPage() == this.getThePage())) {
      s = "";
    }
    else if ((this.getFirstPage() == 0) && (this.getPerPage() == 0) && (this.getNextPage() == 0) && (this.getEndPage() == 0)) {
      s = "";
    }
    else {
      String ss = "?";
      // A name ending in .jsp (any letter case) starts the _cpage parameter with ?; any other
      // name, including the empty one, appends it with &.
      if (!fileName.toUpperCase().endsWith(".JSP")) ss = "&";
      // Example: on page 2 of 3 of list.jsp, the four links point to list.jsp?_cpage=1, 1, 3 and
      // 3, followed by the record total and 2/3.
      s = "<table cellPadding=\"0\" align=\"center\" cellSpacing=\"0\" width=\"" + this.tableWidth + "%\" border=\"0\">" +
        "<tr><td align=\"right\" height=\"24\">\n" +
        "  <a " + fEnabled + "\"" + fileName + ss + "_cpage=" + this.getFirstPage() + "\"><img src=\"" + imagesPath +
        "first.gif\" border=\"0\" alt=\"第一页\" style=\"filter:alpha(opacity=" + fopacity + ")\"></a>&nbsp;\n" +
        "  <a " + fEnabled + "\"" + fileName + ss + "_cpage=" + this.getPreviousPage() + "\"><img src=\"" + imagesPath +
        "previous.gif\" border=\"0\" alt=\"上一页\" style=\"filter:alpha(opacity=" + fopacity + ")\"></a>&nbsp;\n" +
        "  <a " + eEnabled + "\"" + fileName + ss + "_cpage=" + this.getNextPage() + "\"><img src=\"" + imagesPath +
        "next.gif\" border=\"0\" alt=\"下一页\" style=\"filter:alpha(opacity=" + eopacity + ")\"></a>&nbsp;\n" +
        "  <a " + eEnabled + "\"" + fileName + ss + "_cpage=" + this.getEndPage() + "\"><img src=\"" + imagesPath +
        "last.gif\" border=\"0\" alt=\"最后一页\" style=\"filter:alpha(opacity=" + eopacity + ")\"></a>&nbsp;\n" +
        "   共" + this.getTotalRecord() + "条记录&nbsp;第" + this.getThePage() + "/" + this.getAllPages() + "页" +
        "</td></tr>\n" +
        "</table>\n";
    }
    return s;
  }

  /**
   * 设置分页表格相关的参数。
   * 
   * @param tablewidth
   *          为分页处理表格的宽度。
   * @param imagespath
   *          为分页处理图片的目的路径。
   * @param thePage
   *          为页面当前页码。
   * @param allPages
   *          为数据总页码。
   * @param perPage
   *          为每页记录数。
   * @param totalRecord
   *          为数据总记录数。
   */
  public void setPagePara(int tablewidth, String imagespath, String thePage, String allPages, String perPage, String totalRecord) throws Exception
  {
    // Width and image path are stored even if parsing below fails.
    this.tableWidth = tablewidth;
    this.imagesPath = imagespath;
    int t1, t2, t3, t4;
    try {
      // Integer.valueOf rejects null, blank and non-numeric text, and each failure is rethrown
      // with a message naming the parameter; the first bad one wins.
      t1 = Integer.valueOf(thePage).intValue();
    }
    catch (Exception e) {
      throw new Exception("分页参数thePage(当前页)非数字类型");
    }
    try {
      t2 = Integer.valueOf(allPages).intValue();
    }
    catch (Exception e) {
      throw new Exception("分页参数allPages(总页数)非数字类型");
    }
    try {
      t3 = Integer.valueOf(perPage).intValue();
    }
    catch (Exception e) {
      throw new Exception("分页参数perPage(每页记录数)非数字类型");
    }
    try {
      t4 = Integer.valueOf(totalRecord).intValue();
    }
    catch (Exception e) {
      throw new Exception("分页参数totalRecord(总记录数)非数字类型");
    }
    // Counts are applied only when total records, page count and current page are all at least 1;
    // otherwise the call returns silently and earlier values stay.
    if ((t4 >= 1) && (t2 >= 1) && (t1 >= 1)) {
      // Fields are assigned before the checks below, so a call that throws still leaves the new
      // counts in place.
      this.setThePage(t1);
      this.setAllPages(t2);
      this.setPerPage(t3);
      this.setTotalRecord(t4);
      if (t1 > t2) throw new Exception("当前页大于总页数！");
      if (t2 > t4) throw new Exception("总页数大于总记录数！");
      // The page count must be the smallest that holds all records. Example: 25 records at 10 per
      // page pass only with 3 pages, since 2 pages hold 20 and with 4 the first three pages
      // already hold 30. A page size of 0 always fails here.
      if (((t2 - 1) * t3 > t4) || (t2 * t3 < t4)) throw new Exception("页数和每页记录数之积和总记录数不符！");
      if (t4 < 0) Debug.getInstance().outDebug("Pagination Warning:the number of total records less than 0!");
      if (t3 <= 0) Debug.getInstance().outDebug("Pagination Warning:the number of per records in one page less than 1!");
      if (t2 < 0) Debug.getInstance().outDebug("Pagination Warning:the number of all pages less than 0!");
      if (t1 < 0) Debug.getInstance().outDebug("Pagination Warning:the number of currently page less than 0!");
    }
  }

  /**
   * 获得页面分页表格处理的结果，该表格定义了页面显示的样式。
   * 
   * @param fileName
   *          为传入的脚本文件名称。
   * @return 根据设置的参数处理的html代码(解析后的分页表格)。
   */
  public String getPageTable(String fileName)
  {
    // A null name becomes the empty string so getTable can test its suffix; the links then carry
    // only the query part.
    if (fileName == null) {
      fileName = "";
      Debug.getInstance().outDebug("Pagination Warning:the parameter of JSP file name is null!");
    }
    return getTable(fileName);
  }
}
