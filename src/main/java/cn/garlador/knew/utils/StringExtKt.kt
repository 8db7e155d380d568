/*
 * Turns an HTML fragment into a full page with a viewport meta tag and a styled, padded content
 * block. Null, empty and already complete pages are returned unchanged.
 */
@file:JvmName("StringExtKt")

package cn.garlador.knew.utils

import kotlin.math.min

// Wraps an HTML fragment in a full page unless its start already looks like a page
fun String?.wrapHtml() :String?{

    if (isNullOrEmpty())return this

    // Looks at no more than the first 31 characters: a 10-character string gives 0..9, all of it,
    // and a 100-character one gives 0..30. The checks below ignore case.
    val begin = substring(0..min(this.length-1,30))
    if (begin.contains("<!DOCTYPE html>",true)
        ||begin.contains("<head>",true)||begin.contains("<html>",true)){
        return this
    }

    return """
<!DOCTYPE html>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
    <meta content="width=device-width, initial-scale=1.0,maximum-scale=1.0, user-scalable=0" name="viewport" />

	<title></title>
    <style type="text/css">
        body{
            margin: 0;
            padding: 0;
        }
        #s_content{
            margin-top:15px;
            font-size:14px;
            color:#333333;
            line-height:20px;
            margin-left:10px;
            margin-right:10px;
        }
    </style>

</head>

<body>
	<div id="s_content">
        <!----s_content---->
        $this
	</div>

</body>
</html>
""".trimIndent()
}
