/*
 * Splits text into lines that fit a given pixel width and draws one page of them at a time through
 * a single shared instance. setup must run first, because it fixes the font, the area size,
 * linesPerPage and charsPerLine. paginate must then run on the text, because it builds lineLengths
 * and lineCount. drawText and advancePage both use those values. firstLine is the shared scroll
 * position: drawText starts from it, advancePage moves it down one line, and setPage sets it
 * directly. lineHeight and charWidth are static, so the most recent setup call sets them for every
 * use.
 */
package sudoku;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 文本排版类
 */
public class TextLayout {
	/**
	 * Holds one Integer for each line: the number of characters in that line, including a trailing
	 * newline.
	 */
	Vector lineLengths;
	/** 文本信息框坐标 */
	private int areaHeight, areaWidth, lineCount;
	public int originX, originY, firstLine;
	/** 字库设置 */
	public Font font;
	/** 行号、每行显示行数*/
	public int lineIndex, linesPerPage, charsPerLine, pageStartLine;
	public static int charWidth, lineHeight;
	/** 分页时是否遇到换行符 */
	private boolean pageBreak = false;
	//TextLayout文本排版器对象的静态引用instance
	public static TextLayout instance;
	
	/** 判断一段文字中是否包含回车*/
	public boolean isNewlineAt(String s,int index,int length) {
		// Looks only at the last character of the segment [index, index + length). drawText draws
		// length - 1 characters when it is a newline, so the newline is never drawn.
		if (s.substring(index,index + length).charAt(length -  1) == '\n') {
			length--;
			return true;
		}
		return false;
	}

	//在画布上绘制出文本内容
	public void drawText(Graphics g, String text, int lineHeight) {
		g.setFont(font);
		int from = 0;
		// The start offset is the sum of the lengths of the lines before firstLine.
		for(int i = 0;i < firstLine;i++)
			from += ((Integer) lineLengths.elementAt(i)).intValue();
		for(int i = 0;i < linesPerPage;i++) {
			if(firstLine + i >= lineCount) {
				break;
			} else {
				int length = ((Integer) lineLengths.elementAt(firstLine + i)).intValue();
				if (isNewlineAt(text,from,length))
					g.drawSubstring(text,from,length - 1,originX,(TextLayout.lineHeight) * i + originY,Graphics.LEFT | Graphics.TOP);
				else
					g.drawSubstring(text,from,length,originX,(TextLayout.lineHeight) * i + originY,Graphics.LEFT | Graphics.TOP);
				// The offset moves on by the line's length but never past the end of the text.
				int leftover = text.length() - from;
				from += (leftover > length ? length : leftover);
				if(from >= text.length())
					break;
			}
		}
	}
	
	//获取TextLayout文本排版器对象的引用
	public static TextLayout getInstance() {
        if (instance == null) {
            instance = new TextLayout();
        }
        return instance;
    }
	
	//得到指定字符串所占的行数
	public int charsFor(String t) {
		// Integer division, so a partial line is not counted. Example: 25 characters at 10 per
		// line gives 2.
		return t.length() / charsPerLine;
	}

	//初始化图形区域
	public void setup(Font font,int contentHeight, int contentWidth,int x, int y) {
		this.font = font;
		lineHeight = font.getHeight();
		// The width comes from one full-width CJK character, so charsPerLine is an estimate for
		// that kind of text. Example: a width of 176 with 12-pixel characters gives 14.
		charWidth = font.stringWidth("好");
		areaHeight = contentHeight;
		areaWidth = contentWidth;
		linesPerPage = areaHeight / lineHeight;
		charsPerLine = areaWidth / charWidth;
		pageStartLine = 0;
		firstLine = 0;
		originX = x;
		originY = y;
	}
	
	//判断字符串是否结束
	public boolean hasMoreText(String t) {
		if(((firstLine + linesPerPage) * charsPerLine) < t.length()) {
			return false;
		}
		return true;
	}

	//分段
	public boolean advancePage() {
		// Returns true without scrolling once the last full page is showing. Example: with 10
		// lines and 4 per page, firstLine stops at 6.
		if(firstLine >= lineCount - linesPerPage) {
			return true;
		}
		firstLine++;
		firstLine %= lineCount - 1;
		return false;
	}

	public void setPage(int page) {
		firstLine=page;
	}

	//进行分页设置
	public void paginate(String text) {
		// Splits text into lines and stores each line's character count. A line ends at a newline,
		// which counts toward its length, when its measured width reaches areaWidth, or at the
		// end of the text.
		String currentText = text;
		lineLengths = new Vector();
		int locationInText = 0;
		int textLength = currentText.length();
		int lineIndex = 0;
		int j;
		String tempString;
		while(true) {
			j = 0;
			while(true) {
				j++;
				// When the text runs out, j covers everything left, so the last line ends exactly
				// at the end of the text.
				if(locationInText + j >= textLength)
					break;
				tempString = currentText.substring(locationInText,locationInText + j);
				if (tempString.charAt(j -  1) == '\n') {
					pageBreak = true;
					break;
				}
				// The character that makes the width reach areaWidth is kept in the current line.
				if (font.stringWidth(tempString) >= areaWidth)
					break;
			}
			
			locationInText += j;
			lineLengths.addElement(new Integer(j));
			// Stops once the whole text is consumed, and only then sets lineCount.
			if (locationInText >= textLength) {
				lineCount = lineLengths.size(); 
				return; }
		}
	}
	 
}
