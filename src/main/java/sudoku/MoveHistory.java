/*
 * Keeps a best-results table of five rows (indexes 1 to 5 of six-slot arrays) in a record store,
 * where a lower score ranks higher. Every row passes through the GameSettings singleton:
 * loadRecord decodes a stored row into its stats fields and writeRecord encodes those fields.
 * insertRecord loads the existing rows, merges the new result into a copy, clears the store,
 * writes the rows back, sorts the in-memory arrays and records in latestIndex where the new result
 * landed. autoSave stays false during insertRecord, so the store is left open between its reads
 * and writes and is closed once at the end. The same store also holds the scene and settings
 * records, which are saved and loaded by record number.
 */
package sudoku;

import java.util.Calendar;

	public class MoveHistory {
		/** 记录条目数，即最高分数的个数 */
		private final static int RECORD_COUNT=0x06;
		/** 记录列表*/
		public int scores[];
		/** 耗时列表*/
		public int mistakes[], hours[], minutes[], seconds[];
		/** 日期*/
		Calendar calendar;
		/** 排好序的列表*/
		private int sortedScores[], sortedMistakes[], sortedHours[], sortedMinutes[], sortedSeconds[];
		/** 记录读写器*/
		RecordStoreWrapper store;
		/** 自动保存*/
		private boolean autoSave=true;

		/**
		 * The store is opened lazily by RecordStoreWrapper calls and closed after each single load
		 * or save.
		 */
		public MoveHistory(String storeName)
		{
			calendar = Calendar.getInstance();  
			store = new RecordStoreWrapper(storeName);
		}
		
		//将新记录插入成绩记录行中
		public int[] insertRecord(int newGameRecord) {
			autoSave=false;
			calendar = Calendar.getInstance();
			// Keeps the original value, because newGameRecord is set to 0 once it is placed.
			// markLatest needs this value.
			int finish=newGameRecord;
			scores = new int[RECORD_COUNT]; scores[0] = 0x2710; 
			mistakes = new int[RECORD_COUNT];
			hours = new int[RECORD_COUNT];
			minutes = new int[RECORD_COUNT];
			seconds = new int[RECORD_COUNT];
			sortedScores = new int[RECORD_COUNT];
			scores = new int[RECORD_COUNT];
			sortedMistakes = new int[RECORD_COUNT];
			sortedHours = new int[RECORD_COUNT];
			sortedMinutes = new int[RECORD_COUNT];
			sortedSeconds = new int[RECORD_COUNT];
			{ for(int i = 0x01; i < RECORD_COUNT; i++) {
				// Record i counted from the end goes to index 6 - i, so the last record ends up at
				// index 5 and the fifth from the end at index 1.
				loadRecord(i);
				scores[RECORD_COUNT-i] = GameSettings.getInstance().elapsed;
				mistakes[RECORD_COUNT-i] = GameSettings.getInstance().hintCount;
				hours[RECORD_COUNT-i] = GameSettings.getInstance().level;
				minutes[RECORD_COUNT-i] = GameSettings.getInstance().totalMoves;
				seconds[RECORD_COUNT-i] = GameSettings.getInstance().bestScore;
				// Zeroing the singleton after each copy makes a missing record read as an all-zero
				// row. loadRecord resets only elapsed when a record is absent.
				GameSettings.getInstance().elapsed = 0x00;
				GameSettings.getInstance().hintCount = 0x00;
				GameSettings.getInstance().level = 0x00;
				GameSettings.getInstance().totalMoves= 0x00;
				GameSettings.getInstance().bestScore = 0x00;
				sortedScores[RECORD_COUNT-i] = scores[RECORD_COUNT-i];
				sortedMistakes[RECORD_COUNT-i] = mistakes[RECORD_COUNT-i];
				sortedHours[RECORD_COUNT-i] = hours[RECORD_COUNT-i];
				sortedMinutes[RECORD_COUNT-i] = minutes[RECORD_COUNT-i];
				sortedSeconds[RECORD_COUNT-i] = seconds[RECORD_COUNT-i]; } }
			{ for(int i = 0x01; i < RECORD_COUNT; i++) {
				// An empty slot takes the new result and the loop ends, because i is set to
				// RECORD_COUNT.
				if(sortedScores[i] == 0x00) {
					sortedScores[i] = newGameRecord;
					// For the new row, the mistakes, hours, minutes and seconds slots hold month,
					// day, hour and minute from the calendar taken at the start of this call.
					sortedMistakes[i] = calendar.get(Calendar.MONTH);
					sortedHours[i] = calendar.get(Calendar.DATE);
					sortedMinutes[i]= calendar.get(Calendar.HOUR_OF_DAY);
					sortedSeconds[i] = calendar.get(Calendar.MINUTE);
					newGameRecord = 0x00;i = RECORD_COUNT;
				} else if(newGameRecord <= scores[i] && scores[i] != 0x00) {
					sortedScores[i]= newGameRecord;
					sortedMistakes[i] = calendar.get(Calendar.MONTH);
					sortedHours[i] = calendar.get(Calendar.DATE);
					sortedMinutes[i]= calendar.get(Calendar.HOUR_OF_DAY);
					sortedSeconds[i] = calendar.get(Calendar.MINUTE);
					i++;
					for(int j = i; j < RECORD_COUNT; j++) {
						sortedScores[j] = scores[j-1];
						sortedMistakes[j] = mistakes[j-1];
						sortedHours[j] = hours[j-1];
						sortedMinutes[j] = minutes[j-1];
						sortedSeconds[j] = seconds[j-1];
					}
					// i is set to RECORD_COUNT - 1, and the loop's increment then makes it
					// RECORD_COUNT, which ends the loop after the shift.
					newGameRecord = 0x00;i = RECORD_COUNT - 1;
				}
			}
			}
			//清除原成绩记录
			store.clearRecords();

			//把新记录插进去
			for(int i = 0x01; i < RECORD_COUNT; i++) {
				scores[i] = sortedScores[i];
				mistakes[i] = sortedMistakes[i];
				hours[i] = sortedHours[i];
				minutes[i] = sortedMinutes[i];
				seconds[i] = sortedSeconds[i];
				// Each row is copied into the singleton because encodeStats reads from its fields.
				GameSettings.getInstance().elapsed = scores[i];
				GameSettings.getInstance().hintCount = mistakes[i];
				GameSettings.getInstance().level = hours[i];
				GameSettings.getInstance().totalMoves= minutes[i];
				GameSettings.getInstance().bestScore = seconds[i];
				writeRecord(i);
			}
			// Sorts only the in-memory arrays. The store keeps the write order.
			sortRecords();
			markLatest(finish);
			autoSave=true;
			store.close();
			return scores;
		}
		
		
		

		/**
		 * i counts from the end of the store: 1 is the last record. The store stays open when
		 * autoSave is false, so insertRecord can read several rows without reopening it.
		 */
		public void loadRecord(int i) {
			byte data[] = store.getRecordFromEnd(i);
			if (data != null)
			{
				GameSettings.getInstance().readStats(data);
				if (autoSave) {
					store.close();
				}
			}
			else
				GameSettings.getInstance().elapsed = 0;
		}

		public void loadScene(int i) {
			byte data[] = store.getRecord(i);
			if (data != null)
			{
				GameSettings.getInstance().readScene(data);
				store.close();
			}
		}

		public void loadSettings(int i) {
			byte data[] = store.getRecord(i);
			if (data != null)
			{
				GameSettings.getInstance().readSettings(data);
				store.close();
			}
		}

		/**
		 * Sets latestIndex to the first row whose score equals n. If n is 0 or matches no row,
		 * latestIndex keeps its previous value.
		 */
		public void markLatest(int n) {
			if(n != 0) {
				for(int i = 1; i < RECORD_COUNT; i++) {
					if(n == scores[i]) {
						GameSettings.getInstance().latestIndex = i;
						return;
					}
				}
			}
		}

		/**
		 * Bubble sort in ascending order, swapping all ten parallel arrays together so each row
		 * stays aligned. A pair is swapped when the later score is nonzero and smaller, or when
		 * the earlier slot (other than slot 0) is 0. This pushes empty rows past filled ones.
		 * Example: 0, 30, 0, 20, 10 at indexes 1 to 5 becomes 10, 20, 30, 0, 0.
		 */
		public void sortRecords() {
			for(int i = 0x00; i < scores.length; i++) {
				for(int j = scores.length - 1; j > i; j--) {
					if((scores[j] < scores[j-1] && scores[j] != 0x00) || (scores[j - 1] == 0x00 && j - 1 != 0x00)) {
						int tempScore = scores[j-1];
						scores[j-1] = scores[j];
						scores[j] = tempScore;
						int tempMistakes = mistakes[j-1];
						mistakes[j-1] = mistakes[j];
						mistakes[j] = tempMistakes;
						int tempHour = hours[j - 1];
						hours[j-1] = hours[j];
						hours[j] = tempHour;
						int tempMin = minutes[j - 1];
						minutes[j-1] = minutes[j];
						minutes[j] = tempMin;
						int tempSeconds = seconds[j-1];
						seconds[j-1] = seconds[j];
						seconds[j] = tempSeconds;
						int tempSortedScores = sortedScores[j-1];
						sortedScores[j-1] = sortedScores[j];
						sortedScores[j] = tempSortedScores;
						int tempSortedMistakes = sortedMistakes[j-1];
						sortedMistakes[j-1] = sortedMistakes[j];
						sortedMistakes[j] = tempSortedMistakes;
						int tempSortedHour = sortedHours[j - 1];
						sortedHours[j-1] = sortedHours[j];
						sortedHours[j] = tempSortedHour;
						int tempSortedMinutes = sortedMinutes[j - 1];
						sortedMinutes[j-1] = sortedMinutes[j];
						sortedMinutes[j] = tempSortedMinutes;
						int tempSortedSeconds = sortedSeconds[j - 1];
						sortedSeconds[j-1] = sortedSeconds[j];
						sortedSeconds[j] = tempSortedSeconds;
					}
				}
			}
		}

		/**
		 * level is the record position passed to the store. The close is skipped during
		 * insertRecord so the five writes share one open store.
		 */
		public void writeRecord(int level) {
			byte data[] = GameSettings.getInstance().encodeStats();
			store.writeRecord(data,level);
			if (autoSave) {
				store.close();
			}
		}

		/**
		 * The scene and settings saves close the store at once whatever autoSave is.
		 */
		public void saveScene(int n) {
			byte data[] = GameSettings.getInstance().encodeScene();
			store.saveRecord(data,n);
			store.close();
		}

		public void saveSettings(int n) {
			byte data[] = GameSettings.getInstance().encodeSettings();
			store.saveRecord(data,n);
			store.close();
		}

	
	}
