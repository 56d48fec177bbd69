/*
 * Builds dialog queries for one stored category id. join adds the published filter on the dialog
 * and an inner join to ListeningCatDialog rows whose DIALOG_ID matches the dialog and whose CAT_ID
 * equals that id. The two public methods differ only in how they sort.
 */
package com.learn.british.english.entities;

import java.util.List;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Reads the published dialogs (published >= 1) of one listening category through its join rows.
 */
public class ListeningDatabaseHelper {
    private ListeningDialogDao dialogDao;
    private Long catId;

    public ListeningDatabaseHelper(DaoSession daoSession, Long catId) {
        this.dialogDao = daoSession.getListeningDialogDao();
        this.catId = catId;
    }

    /** Newest first, the order of ListeningCat.getDialogs(). */
    public List<ListeningDialog> getPublishDialogs() {
        QueryBuilder<ListeningDialog> qb = dialogDao.queryBuilder();
        join(qb);
        return qb.orderDesc(ListeningDialogDao.Properties.Updated_at).list();
    }

    /** In the order stored on the category's join rows. */
    public List<ListeningDialog> getPublishOrderDialogs() {
        QueryBuilder<ListeningDialog> qb = dialogDao.queryBuilder();
        Join j = join(qb);
        // The sort uses the join's table alias because ORDER lives on the link table, and the
        // column name is quoted because it is a keyword. SQLite sorts NULL positions first.
        return qb.orderRaw(j.getTablePrefix() + ".'" + ListeningCatDialogDao.Properties.Order.columnName + "' ASC").list();
    }

    private Join join(QueryBuilder<ListeningDialog> qb) {
        qb.where(ListeningDialogDao.Properties.Published.ge(1));
        return qb.join(ListeningCatDialog.class, ListeningCatDialogDao.Properties.DialogId)
                .where(ListeningCatDialogDao.Properties.CatId.eq(catId));
    }
}
