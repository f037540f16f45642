/*
 * Declares the history store: paged factories keyed by Int position, over all entries or over
 * entries matching a query, plus a single-row insert that returns a Long.
 */
package flipboard.history

import androidx.paging.DataSource

interface ViewHistoryDataSource {

    fun createFactory(): DataSource.Factory<Int, ViewHistoryEntity>

    fun createDataSourceFactory(query: String): DataSource.Factory<Int, ViewHistoryEntity>

    fun insert(entity: ViewHistoryEntity): Long
}
