/*
 * Holds the article-of-the-day response, a list of articles.
 */
package at.dordanix.android.AppMode.PreMatch.Fragments.Article.data

class ArticleResponse(val data: List<ArticleOfTheDay>) {
    inner class ArticleOfTheDay(
        val uuid: String,
        val imageUrl: String,
        val fileName: String,
        val link: String
    )

}
