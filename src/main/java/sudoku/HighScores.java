/*
 * Keeps a five-place score table and saved game states in one record store, passing every value
 * through the GameData singleton. loadEntry fills GameData's score, month, day, hour and minute
 * from a record, and saveEntry writes those same fields back. addScore reads all five entries,
 * inserts the new score, then clears the store and rewrites the table. The other methods move
 * whole game or backup data by record id.
 */
package sudoku;

import java.util.Calendar;

public class HighScores
{

    /**
     * Slots 1 to 5 hold the table and slot 0 is never filled; levels, mistakes, seconds and hints
     * hold each entry's month, day, hour and minute.
     */
    public int seconds[];
    public int levels[];
    public int hints[];
    public int scores[];
    private int months[];
    private int days[];
    private int hours[];
    private int minutes[];
    private int ranks[];
    public int mistakes[];
    /**
     * False only while addScore runs, so loadEntry and saveEntry leave the store open across its
     * many calls and it is closed once at the end.
     */
    private boolean ready;
    RecordStoreHelper records;
    Calendar calendar;

    public HighScores(String s)
    {
        ready = true;
        calendar = Calendar.getInstance();
        records = new RecordStoreHelper(s);
    }

    // Inserts the score into the five-entry table (lower is better), stamped with the current date and time,
    // rewrites the store and returns the scores.
    public int[] addScore(int i)
    {
        ready = false;
        calendar = Calendar.getInstance();
        scores = new int[6];
        levels = new int[6];
        mistakes = new int[6];
        seconds = new int[6];
        hints = new int[6];
        ranks = new int[6];
        scores = new int[6];
        months = new int[6];
        days = new int[6];
        hours = new int[6];
        minutes = new int[6];
        // Copies each loaded entry into both the old and the working arrays, then zeroes GameData
        // so a slot with no record does not inherit these values.
        for(int j = 1; j < 6; j++)
        {
            loadEntry(j);
            scores[j] = GameData.getInstance().score;
            levels[j] = GameData.getInstance().month;
            mistakes[j] = GameData.getInstance().day;
            seconds[j] = GameData.getInstance().hour;
            hints[j] = GameData.getInstance().minute;
            GameData.getInstance().score = 0;
            GameData.getInstance().month = 0;
            GameData.getInstance().day = 0;
            GameData.getInstance().hour = 0;
            GameData.getInstance().minute = 0;
            ranks[j] = scores[j];
            months[j] = levels[j];
            days[j] = mistakes[j];
            hours[j] = seconds[j];
            minutes[j] = hints[j];
        }

        // Example: scores 100, 200, 300, 0, 0 and i = 150 puts 150 in slot 2, moves 200 and 300 to
        // slots 3 and 4, and sets rank 2. If all five slots hold scores below i, nothing changes
        // and GameData.rank is not set.
        for(int k = 1; k < 6; k++)
            if(ranks[k] == 0)
            {
                ranks[k] = i;
                // The time comes from the Calendar taken at the start of this call.
                // Fields 2, 5, 11 and 12 are month (counted from 0), day of month, hour of day and
                // minute.
                months[k] = calendar.get(2);
                days[k] = calendar.get(5);
                hours[k] = calendar.get(11);
                minutes[k] = calendar.get(12);
                GameData.getInstance().rank = k;
                i = 0;
                k = 6;
            } else
            if(i <= scores[k] && scores[k] != 0)
            {
                ranks[k] = i;
                months[k] = calendar.get(2);
                days[k] = calendar.get(5);
                hours[k] = calendar.get(11);
                minutes[k] = calendar.get(12);
                GameData.getInstance().rank = k;
                k++;
                // shift the remaining entries down by one
                for(int l = k; l < 6; l++)
                {
                    ranks[l] = scores[l - 1];
                    months[l] = levels[l - 1];
                    days[l] = mistakes[l - 1];
                    hours[l] = seconds[l - 1];
                    minutes[l] = hints[l - 1];
                }

                i = 0;
                k = 6;
            }

        // With appendMode still true, the five entries are appended in order after the clear.
        records.clearRecords();
        for(int i1 = 1; i1 < 6; i1++)
        {
            scores[i1] = ranks[i1];
            levels[i1] = months[i1];
            mistakes[i1] = days[i1];
            seconds[i1] = hours[i1];
            hints[i1] = minutes[i1];
            GameData.getInstance().score = scores[i1];
            GameData.getInstance().month = levels[i1];
            GameData.getInstance().day = mistakes[i1];
            GameData.getInstance().hour = seconds[i1];
            GameData.getInstance().minute = hints[i1];
            saveEntry(i1);
        }

        ready = true;
        records.close();
        return scores;
    }

    /**
     * A missing record zeroes only GameData.score.
     */
    public void loadEntry(int i)
    {
        byte abyte0[] = records.getRecordOffset(i);
        if(abyte0 != null)
        {
            GameData.getInstance().loadScoreData(abyte0);
            if(ready)
                records.close();
        } else
        {
            GameData.getInstance().score = 0;
        }
    }

    public void readRecord(int i)
    {
        // Reads record id i directly, not by offset; an empty store or failed read leaves GameData
        // untouched.
        byte abyte0[] = records.getRecord(i);
        if(abyte0 != null)
        {
            GameData.getInstance().loadGameData(abyte0);
            records.close();
        }
    }

    public void restoreRecord(int i)
    {
        byte abyte0[] = records.getRecord(i);
        if(abyte0 != null)
        {
            GameData.getInstance().loadBackupData(abyte0);
            records.close();
        }
    }

    public void saveEntry(int i)
    {
        byte abyte0[] = GameData.getInstance().getScoreData();
        records.saveRecord(abyte0, i);
        if(ready)
            records.close();
    }

    public void writeEntry(int i)
    {
        // putRecord ignores i when the store is empty and adds the data as a new record.
        byte abyte0[] = GameData.getInstance().getGameData();
        records.putRecord(abyte0, i);
        records.close();
    }

    public void writeBackup(int i)
    {
        byte abyte0[] = GameData.getInstance().getBackupData();
        records.putRecord(abyte0, i);
        records.close();
    }
}
